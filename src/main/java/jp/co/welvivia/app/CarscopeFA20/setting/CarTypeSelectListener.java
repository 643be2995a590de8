/*
 * Records which car type row was tapped in the selection dialog. The maker code at the tapped
 * position is matched against a fixed list of codes, and the matching index is written into the
 * setting screen's carTypeIndex. Nothing is stored here: CarTypeSaveListener later reads
 * carTypeIndex and saves it, so closing the dialog without saving leaves the preferences
 * unchanged.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

final class CarTypeSelectListener implements DialogInterface.OnClickListener {
	/**
	 * 車種選択画面を保持します
	 */
	final SettingItemClickListener holder;
	
	CarTypeSelectListener(SettingItemClickListener carTypeDialog) {
		this.holder = carTypeDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Each code maps to a fixed index from 0 to 18, whatever its position in
			// carMakerCodes. For example, tapping the row whose code is "ISOCAN" sets 16. A code
			// that is not in this chain leaves carTypeIndex as it was.
			if(CarscopeTables.carMakerCodes[which].equals("TOYOTA1")) {
				holder.setting.carTypeIndex = 0;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("TOYOTA2")) {
				holder.setting.carTypeIndex = 1;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("GT-R")) {
				holder.setting.carTypeIndex = 2;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("NISSAN2")) {
				holder.setting.carTypeIndex = 3;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("NISSAN3")) {
				holder.setting.carTypeIndex = 4;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("MAZDA1")) {
				holder.setting.carTypeIndex = 5;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("HONDA1")) {
				holder.setting.carTypeIndex = 6;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("HONDA2")) {
				holder.setting.carTypeIndex = 7;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("MITSUBISHI1")) {
				holder.setting.carTypeIndex = 8;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("MITSUBISHI2")) {
				holder.setting.carTypeIndex = 9;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("MITSUBISHI3")) {
				holder.setting.carTypeIndex = 10;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("SUBARU1")) {
				holder.setting.carTypeIndex = 11;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("SUZUKI1")) {
				holder.setting.carTypeIndex = 12;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("SUZUKI2")) {
				holder.setting.carTypeIndex = 13;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("DAIHATSU1")) {
				holder.setting.carTypeIndex = 14;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("DAIHATSU2")) {
				holder.setting.carTypeIndex = 15;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("ISOCAN")) {
				holder.setting.carTypeIndex = 16;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("BMW1")) {
				holder.setting.carTypeIndex = 17;
			}
			else if(CarscopeTables.carMakerCodes[which].equals("BMW2")) {
				holder.setting.carTypeIndex = 18;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

}
