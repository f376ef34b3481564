// Stand-in for the Bmob push SDK (not available): the action its push broadcasts carry; the
// manifest routes it to receiver/MyPushMessageReceiver.
package cn.bmob.push;

public class PushConstants {

    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
}
