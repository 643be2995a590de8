/*
 * Turns the row the user tapped into a numeric protocol choice on the activity. The tapped index
 * picks a code from CarscopeTables.carMakerCodes, and that code is compared in order against
 * nineteen fixed codes. The position of the matching code in the chain, 0 to 18, is written to
 * selectedChoice, the field ApplySettingListener saves as the protocol type.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

final class CarModelSelectListener implements android.content.DialogInterface.OnClickListener {
    final CarscopeRealtimeActivityBase activity;

    CarModelSelectListener( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        // which indexes carMakerCodes directly, so it must be within the array, and a null entry
        // there would throw on equals. Comparison is exact and case-sensitive; for example, a code
        // of "MAZDA1" fails the first five tests and sets selectedChoice to 5.
        if ( CarscopeTables.carMakerCodes[which].equals( "TOYOTA1" ) ) {
            activity.selectedChoice = 0;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "TOYOTA2" ) ) {
            activity.selectedChoice = 1;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "GT-R" ) ) {
            activity.selectedChoice = 2;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "NISSAN2" ) ) {
            activity.selectedChoice = 3;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "NISSAN3" ) ) {
            activity.selectedChoice = 4;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "MAZDA1" ) ) {
            activity.selectedChoice = 5;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "HONDA1" ) ) {
            activity.selectedChoice = 6;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "HONDA2" ) ) {
            activity.selectedChoice = 7;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "MITSUBISHI1" ) ) {
            activity.selectedChoice = 8;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "MITSUBISHI2" ) ) {
            activity.selectedChoice = 9;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "MITSUBISHI3" ) ) {
            activity.selectedChoice = 10;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "SUBARU1" ) ) {
            activity.selectedChoice = 11;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "SUZUKI1" ) ) {
            activity.selectedChoice = 12;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "SUZUKI2" ) ) {
            activity.selectedChoice = 13;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "DAIHATSU1" ) ) {
            activity.selectedChoice = 14;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "DAIHATSU2" ) ) {
            activity.selectedChoice = 15;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "ISOCAN" ) ) {
            // ISOCAN gets 16 only from its place in this chain, between the maker-specific codes.
            activity.selectedChoice = 16;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "BMW1" ) ) {
            activity.selectedChoice = 17;
        } else
        if ( CarscopeTables.carMakerCodes[which].equals( "BMW2" ) ) {
            // BMW2 is the last test; a code matching none of the nineteen leaves selectedChoice
            // unchanged, with no error or default.
            activity.selectedChoice = 18;
        }
    }
}
