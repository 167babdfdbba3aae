package com.welnera.healtheveryone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an incoming SMS and hands the verification code in it (the first run of 4 to 8 digits)
 * to the listener. Registered by the screen that asked for the code.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    private SmsReceivedListener mListener;

    public SmsReceiver(SmsReceivedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_SMS_RECEIVED.equals(intent.getAction())) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        // A long SMS arrives in several parts; the bodies are joined before the code is searched.
        String format = bundle.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                message = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                message = SmsMessage.createFromPdu((byte[]) pdu);
            }
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }

        Matcher matcher = CODE_PATTERN.matcher(body);
        if (matcher.find() && mListener != null) {
            mListener.smsReceived(matcher.group());
        }
    }

    public interface SmsReceivedListener {
        void smsReceived(String code);
    }
}
