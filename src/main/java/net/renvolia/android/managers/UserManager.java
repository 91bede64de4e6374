/*
 * Reads the device's own phone number from the SIM. When libphonenumber can parse it, the number
 * is reduced to its national part without the country code.
 */
package net.renvolia.android.managers;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import net.renvolia.android.models.UserProfile;
import net.renvolia.android.utils.Logger;

public class UserManager {

    private UserProfile profile;

    public UserProfile getProfile() {
        return profile;
    }

    public static String getPhoneNumber(Context context) {

        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = tMgr.getLine1Number();
        String countryISO = tMgr.getSimCountryIso();

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            // A number containing "+" carries its own country code, so no default region is given.
            // Otherwise the SIM's country code, upper-cased, is the region used to read it.
            Phonenumber.PhoneNumber phoneNumberProto
                    = phoneUtil.parse(phoneNumber
                    , (!TextUtils.isEmpty(phoneNumber)
                    && phoneNumber.contains("+")) ? "" : (countryISO != null ? countryISO.toUpperCase() : null));
            int country_code = phoneNumberProto.getCountryCode();
            long national_number = phoneNumberProto.getNationalNumber();
            Logger.info(" UserManagement", "code " + country_code);
            Logger.info(" UserManagement", "national number " + national_number);
            // The national number is a long turned into text, so the result is digits only and any
            // leading zero is lost.
            phoneNumber = String.valueOf(national_number);
        } catch (NumberParseException e) {
            if (e != null) {
                e.printStackTrace();
                Logger.e(" UserManagement", "NumberParseException was thrown: " + e.toString());
            }
            else {
                Logger.e(" UserManagement", "NumberParseException");
            }
        }

        return phoneNumber;
    }

}
