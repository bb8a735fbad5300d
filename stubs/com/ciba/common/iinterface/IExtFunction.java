// Stand-in for the com.ciba common library: its extension functions. The members that
// CommonClient's own extension does not compute do nothing here.
package com.ciba.common.iinterface;

import android.view.MotionEvent;

import com.ciba.common.model.COperationData;
import com.ciba.http.listener.HttpListener;

import java.io.File;
import java.util.Map;

public interface IExtFunction {
    long getMachineId();
    String getMD5(String content);
    String md5(String str);
    long dateFormat(String date);
    String dateFormat(long time);
    <T> T getSp(String key, Class<T> cls);
    void putSp(String key, Object value);

    default void uploadOpertionData(COperationData cOperationData) {}
    default void uploadOpertionData(String type, String info) {}
    default void getMachineId(OnGetMachineCallback cb) {}
    default String file2Base64(File file) { return ""; }
    default String getCommonVersion() { return ""; }
    default String getFileMd5(File file) { return ""; }
    default void post(String url, Map<String, String> map, HttpListener listener) {}
    default void postJson(String url, long retry, String content, Map<String, String> map, boolean b, HttpListener listener) {}
    default IADData getADData() { return null; }
    default void innerLog(String content) {}
    default String getOAID() { return ""; }
    default String getVAID() { return ""; }
    default String getUid() { return ""; }
    default void motionEventRecord(String s, MotionEvent motionEvent) {}
    default void motionOnDestroy() {}
    default void postUid() {}
}
