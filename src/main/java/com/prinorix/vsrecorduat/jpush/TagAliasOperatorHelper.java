/*
 * Handles JPush tag, alias and mobile-number operation results and caches the current alias in
 * DataStore under "JG_ALIAS". Because of that cache, setAlias and deleteAlias reach the SDK only
 * when the stored value calls for it. The class is a lazily created singleton whose callbacks each
 * keep the application context through init. A failed alias result clears the cache, so the next
 * setAlias call resends it.
 */
package com.prinorix.vsrecorduat.jpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.prinorix.vsrecorduat.utils.DataStore;

/**
 * 极光推送别名、tag 操作结果处理工具类
 */
public class TagAliasOperatorHelper {
    private static TagAliasOperatorHelper mInstance;
    private TagAliasOperatorHelper() {

    }
    /**
     * The instance is created on the first call, inside a lock on the class.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    private static final String TAG = "JIGUANG-TagAliasHelper";
    private Context context;
    /**
     * Keeps the application context rather than the caller's, so no Activity is held; a null
     * argument leaves the stored context unchanged.
     */
    public void init(Context context){
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }


    public void onTagOperatorResult(Context context,JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onTagOperatorResult, sequence:" + sequence+",tags:" + jPushMessage.getTags());
        Log.i(TAG, "tags size:" +jPushMessage.getTags().size());
        init(context);
        // An error code of 0 is success; on failure nothing beyond building the text happens.
        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, "action - modify tag Success,sequence:" + sequence);
        } else {
            String logs = "Failed to modify tags";
            if (jPushMessage.getErrorCode() == 6018){
                // tag 数量超过限制，需要清理
                logs += ", tags is exceed limit need to clean";
            }
        }
    }



    public void onCheckTagOperatorResult(Context context,JPushMessage jPushMessage) {
        Log.i(TAG, "action - onCheckTagOperatorResult, sequence:" + jPushMessage.getSequence()+",checktag:" + jPushMessage.getCheckTag());
        init(context);
        if(jPushMessage.getErrorCode() == 0){
            Log.i(TAG,"modify tag "+jPushMessage.getCheckTag()+" bind state success,state:"+jPushMessage.getTagCheckStateResult());
        }
    }

    public void onAliasOperatorResult(Context context,JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence+",alias:" + jPushMessage.getAlias());
        init(context);
        // On any nonzero code the cached alias is removed, so the next setAlias sees a mismatch
        // and calls the SDK again.
        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, "action - modify alias Success,sequence:" + sequence);
        } else {
            // 设置失败：清掉已记下的别名，下次再设
            DataStore.INSTANCE.removeValueWithKey("JG_ALIAS");
        }
    }

    public void onMobileNumberOperatorResult(Context context,JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onMobileNumberOperatorResult, sequence:" + sequence+",mobileNumber:" + jPushMessage.getMobileNumber());
       init(context);
        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, "action - set mobile number Success,sequence:" + sequence);
        }
    }

    /**
     * action is passed to the SDK as its sequence number and comes back through getSequence; e.g.
     * with "A" cached, setAlias "A" does nothing, while "B" calls the SDK and caches "B" before
     * the result arrives.
     */
    public static void setAlias(Context context,int action ,String alias) {
        String savedAlias=  DataStore.INSTANCE.getString("JG_ALIAS", "");
        if(!TextUtils.equals(savedAlias, alias)) {
            JPushInterface.setAlias(context, action, alias);
            DataStore.INSTANCE.putString("JG_ALIAS",alias);
        }
    }

    /**
     * Runs only when an alias is cached, and removes it from the cache at once without waiting for
     * the SDK result.
     */
    public static void deleteAlias(Context context, int action) {
        String savedAlias=  DataStore.INSTANCE.getString("JG_ALIAS", "");
        if(!TextUtils.isEmpty(savedAlias)) {
            JPushInterface.deleteAlias(context, action);
            DataStore.INSTANCE.removeValueWithKey("JG_ALIAS");
        }
    }


}
