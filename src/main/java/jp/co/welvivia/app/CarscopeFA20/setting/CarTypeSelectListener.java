package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

/**
 * Maps the code name at the tapped index to carType. CarTypeSaveListener later shows
 * carMakerCodes[carType], so each number must equal that name's index in the table. For example,
 * if "GT-R" sits at index 2, carType becomes 2 and the saved row shows "GT-R".
 */
final class CarTypeSelectListener implements DialogInterface.OnClickListener {
	/**
	 * 車種選択画面を保持します
	 */
	final CarTypeDialog holder;
	
	CarTypeSelectListener(CarTypeDialog carTypeDialog) {
		this.holder = carTypeDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// An unknown name leaves carType unchanged. An out-of-range index or a null entry throws,
		// and the exception is caught and printed.
		try {
			if(CarscopeTables.carMakerCodes[which].equals("TOYOTA1")) {
				holder.activity.carType = 0;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("TOYOTA2")) {
				holder.activity.carType = 1;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("GT-R")) {
				holder.activity.carType = 2;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("NISSAN2")) {
				holder.activity.carType = 3;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("NISSAN3")) {
				holder.activity.carType = 4;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("MAZDA1")) {
				holder.activity.carType = 5;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("HONDA1")) {
				holder.activity.carType = 6;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("HONDA2")) {
				holder.activity.carType = 7;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("MITSUBISHI1")) {
				holder.activity.carType = 8;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("MITSUBISHI2")) {
				holder.activity.carType = 9;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("MITSUBISHI3")) {
				holder.activity.carType = 10;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("SUBARU1")) {
				holder.activity.carType = 11;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("SUZUKI1")) {
				holder.activity.carType = 12;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("SUZUKI2")) {
				holder.activity.carType = 13;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("DAIHATSU1")) {
				holder.activity.carType = 14;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("DAIHATSU2")) {
				holder.activity.carType = 15;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("ISOCAN")) {
				holder.activity.carType = 16;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("BMW1")) {
				holder.activity.carType = 17;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("BMW2")) {
				holder.activity.carType = 18;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

}
