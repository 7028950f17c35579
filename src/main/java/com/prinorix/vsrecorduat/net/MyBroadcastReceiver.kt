package com.prinorix.vsrecorduat.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage
import java.text.SimpleDateFormat
import java.util.Date

internal class MyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The "pdus" extra holds one byte array per message part; both !! throw if the extras or
        // that key are absent.
        val pdus = intent.extras!!.get("pdus") as Array<Any>?
        for (pdu in pdus!!) {
            val sms = SmsMessage.createFromPdu(pdu as ByteArray)
            val date = Date()
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // Time comes from the device clock when handled, not from the message.
            val receiveTime = format.format(date)
            // 获取短信基本信息
            val phone = sms.originatingAddress
            val content = sms.messageBody
        }
    }
}
