// Stand-in for JPush's CustomMessage (push service SDK, not served): a pushed custom message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}
