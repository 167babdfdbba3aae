/*
 * Encodes and decodes hex-string frames exchanged with a device that reports weight and body
 * impedance. A frame is the head "6495", a one-byte length N, N bytes made of an order code plus
 * payload, then one XOR byte over everything before it, so N = 12 gives 4 + 2 + 24 + 2 = 32 hex
 * characters. Incoming text is checked with isDataIntact and isSure and then routed by
 * parseBluetoothData to a listener; body frames are unpacked by parseImpedanceData into a
 * MeasureEntity, and the two builders produce outgoing frames in the same layout.
 */
package com.welnera.healtheveryone.bluetooth;

import com.welnera.healtheveryone.model.ImpedanceEntity;
import com.welnera.healtheveryone.model.MeasureEntity;
import com.welnera.healtheveryone.model.UserInfoEntity;
import com.welnera.library.math.StringMath;

public class BlueToothMath {
    public static final String BLUETOOTH_DATA_HEAD = "6495";
    /**
     * Order code read from the byte after the length; it makes parseBluetoothData call
     * readDataRequestInfo, and getUserInfoForBluetooth writes the same code in its reply.
     */
    public static final String BLUETOOTH_DATA_ORDER_NEED_INFO = "02";
    public static final String BLUETOOTH_DATA_ORDER_BODY_DATA = "08";

    /**
     * True only when the text starts with the head and its last two hex characters equal
     * StringMath.xorHexString of all characters before them; text not starting with the head,
     * including empty text, gives false.
     */
    public static boolean isSure(String bluetoothData) {
        boolean isSure = false;
        if (bluetoothData.indexOf(BLUETOOTH_DATA_HEAD) == 0) {
            String bluetoothOrderCheck = bluetoothData.substring(
                    bluetoothData.length() - 2, bluetoothData.length());
            String tempBluetoothData = bluetoothData.substring(0,
                    bluetoothData.length() - 2);
            String strXor = StringMath.xorHexString(tempBluetoothData);
            if (bluetoothOrderCheck.equals(strXor)) {
                isSure = true;
            }
        }
        return isSure;
    }

    /**
     * Checks length only, not the checksum: the two characters after the head give N, and the text
     * must be exactly 4 + 2 + 2N + 2 characters long, so "64950c..." needs 32. A non-hex length
     * byte returns false instead of throwing.
     */
    public static boolean isDataIntact(String bluetoothData) {
        boolean isDataIntact = false;
        if (bluetoothData.indexOf(BLUETOOTH_DATA_HEAD) == 0
                && bluetoothData.length() >= BLUETOOTH_DATA_HEAD.length() + 2) {
            String bluetoothOtherDataLengthStr = bluetoothData.substring(
                    BLUETOOTH_DATA_HEAD.length(), BLUETOOTH_DATA_HEAD.length()
                            + 2);
            int bluetoothOtherDataLengthInt;
            try {
                bluetoothOtherDataLengthInt = Integer.parseInt(
                        bluetoothOtherDataLengthStr, 16);
            } catch (NumberFormatException ex) {
                return isDataIntact;
            }
            if (bluetoothData.length() == BLUETOOTH_DATA_HEAD.length() + 2
                    + bluetoothOtherDataLengthInt * 2 + 2) {
                isDataIntact = true;
            }
        }
        return isDataIntact;
    }

    public static void parseBluetoothData(String bluetoothData,
                                          BluetoothParseReadDataListener bluetoothParseReadDataListener) {
        // The order code is taken from just after the head and the length byte, counted from where
        // the head is found, so the text should already have passed the checks above; any order
        // other than the two known codes is ignored.
        String bluetoothOrder = bluetoothData.substring(
                bluetoothData.indexOf(BLUETOOTH_DATA_HEAD) + BLUETOOTH_DATA_HEAD.length() + 2,
                bluetoothData.indexOf(BLUETOOTH_DATA_HEAD) + BLUETOOTH_DATA_HEAD.length() + 2 + 2);
        if (bluetoothOrder.equals(BLUETOOTH_DATA_ORDER_NEED_INFO)) {
            bluetoothParseReadDataListener.readDataRequestInfo();
        } else if (bluetoothOrder.equals(BLUETOOTH_DATA_ORDER_BODY_DATA)) {
            bluetoothParseReadDataListener.readDataBodyImpedance(bluetoothData);
        }
    }

    /**
     * Called synchronously on the thread that calls parseBluetoothData.
     */
    public interface BluetoothParseReadDataListener {
        public void readDataRequestInfo();

        public void readDataBodyImpedance(String bluetoothData);
    }

    /**
     * Builds a reply with N = 0x0c: order "02", the user id as eight bytes lowest first, then
     * height, sex and age as one byte each, then the XOR byte. Example: id 300 is "12c", padded to
     * "000000000000012c" and emitted as "2c01000000000000".
     */
    public static String getUserInfoForBluetooth(UserInfoEntity userInfoEntity) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(BLUETOOTH_DATA_HEAD);
        sBuilder.append("0c");
        sBuilder.append("02");

        int userID = userInfoEntity.getId();
        int userHeight = userInfoEntity.getHeight();
        // Gender 1 is sent as 0, any other gender as 1.
        int userSex = 1 == userInfoEntity.getGender() ? 0 : 1;
        int userAge = userInfoEntity.getAge();

        StringBuilder stringBuilder = new StringBuilder();

        // The int is widened to long, so a negative id already yields 16 hex digits and gets no
        // padding.
        String userIDString = Long.toHexString(userID);
        if (userIDString.length() < 16) {
            for (int i = 0; i < 16 - userIDString.length(); i++) {
                stringBuilder.append("0");
            }
        }
        stringBuilder.append(userIDString);

        for (int i = 7; i >= 0; i--) {
            sBuilder.append(stringBuilder.toString().substring(i * 2, i * 2 + 2));
        }

        // Each field is padded to two hex digits, so values are expected in 0..255; height 170
        // gives "aa", age 5 gives "05".
        sBuilder.append(Integer.toHexString(userHeight).length() == 1 ? "0"
                + Integer.toHexString(userHeight) : Integer
                .toHexString(userHeight));
        sBuilder.append(Integer.toHexString(userSex).length() == 1 ? "0"
                + Integer.toHexString(userSex) : Integer.toHexString(userSex));
        sBuilder.append(Integer.toHexString(userAge).length() == 1 ? "0"
                + Integer.toHexString(userAge) : Integer.toHexString(userAge));

        sBuilder.append(StringMath.xorHexString(sBuilder.toString()));
        return sBuilder.toString();
    }

    /**
     * Returns true and fills measureEntity only for channel type 2; types 0, 1 and any other value
     * return false and leave it untouched. Under type 2 the weight is always set, and the five
     * impedances are stored as the 04 or 07 set by frequency type, or not stored at all for
     * another type while still returning true.
     */
    public static boolean parseImpedanceData(String bluetoothData,
                                             MeasureEntity measureEntity) {
        int dataLength = Integer.parseInt(bluetoothData.substring(4, 6), 16);
        String hzType = bluetoothData.substring(8, 10);

        // mainData runs from the first payload byte to the end of the frame: byte 0 frequency
        // type, bytes 1-4 weight, byte 5 channel type, bytes 6-25 five 4-byte floats, each passed
        // through calcSmallModeData and hexStrToFloat; channel type 2 therefore needs a frame of
        // at least 60 characters.
        String mainData = bluetoothData.substring(8, 10 + dataLength * 2 - 2);

        float weight = StringMath
                .hexStrToFloat(StringMath.calcSmallModeData(mainData.substring(2, 10)));
        int deviceChannelType = Integer.parseInt(mainData.substring(10, 12),
                16);
        if (deviceChannelType == 0) {
        } else if (1 == deviceChannelType) {
        } else if (2 == deviceChannelType) {
            float RS1 = StringMath.hexStrToFloat(StringMath.calcSmallModeData(mainData.substring(12, 20)));
            float RS2 = StringMath.hexStrToFloat(StringMath.calcSmallModeData(mainData.substring(20, 28)));
            float RS3 = StringMath.hexStrToFloat(StringMath.calcSmallModeData(mainData.substring(28, 36)));
            float RS4 = StringMath.hexStrToFloat(StringMath.calcSmallModeData(mainData.substring(36, 44)));
            float RS5 = StringMath.hexStrToFloat(StringMath.calcSmallModeData(mainData.substring(44, 52)));

            measureEntity.setWeight(weight);
            if (hzType.equals("04")) {
                ImpedanceEntity impedanceEntity = new ImpedanceEntity();
                impedanceEntity.setBandType("04");
                impedanceEntity.setRs1(RS1);
                impedanceEntity.setRs2(RS2);
                impedanceEntity.setRs3(RS3);
                impedanceEntity.setRs4(RS4);
                impedanceEntity.setRs5(RS5);
                measureEntity.setImpedance04(impedanceEntity);
            } else if (hzType.equals("07")) {
                ImpedanceEntity impedanceEntity = new ImpedanceEntity();
                impedanceEntity.setBandType("07");
                impedanceEntity.setRs1(RS1);
                impedanceEntity.setRs2(RS2);
                impedanceEntity.setRs3(RS3);
                impedanceEntity.setRs4(RS4);
                impedanceEntity.setRs5(RS5);
                measureEntity.setImpedance07(impedanceEntity);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a frame with N = 5 and order 0x17 whose payload is the float bits of rate + 0.01
     * passed through calcSmallModeData, then the XOR byte; rate 0 becomes 0.01f with bits
     * "3c23d70a". Returns null if any step throws.
     */
    public static String getFatRateToDevice(float rate) {
        float rateF = rate + 0.01f;
        String bluetoothData = null;
        try {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(BLUETOOTH_DATA_HEAD);
            sBuilder.append("0517");

            StringBuilder stringBuilder = new StringBuilder();
            String rateToString = Integer.toHexString(Float.floatToIntBits(rateF));
            if (rateToString.length() < 8) {
                for (int i = 0; i < 16 - rateToString.length(); i++) {
                    stringBuilder.append("0");
                }
            }
            stringBuilder.append(StringMath.calcSmallModeData(rateToString));
            sBuilder.append(stringBuilder);
            sBuilder.append(StringMath.xorHexString(sBuilder.toString()));
            bluetoothData = sBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bluetoothData;
    }

}
