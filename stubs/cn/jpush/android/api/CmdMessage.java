// Stand-in for JPush's CmdMessage (push service SDK, not served): a command result; no field is read.
package cn.jpush.android.api;

public class CmdMessage {
}
