/*
 * Supplies an IExtFunction in which the working members forward to the ext function held by
 * CommonClient's singleton. The upload, HTTP, logging, motion and callback members do nothing, and
 * string getters such as file2Base64, getOAID and getUid return "". Device data comes from a
 * DeviceInfo created along with the instance, so whatever it caches lasts as long as this object.
 */
package zalverio.library.device;

import android.view.MotionEvent;

import com.ciba.common.CommonClient;
import com.ciba.common.iinterface.IADData;
import com.ciba.common.iinterface.IExtFunction;
import com.ciba.common.iinterface.OnGetMachineCallback;
import com.ciba.common.model.COperationData;
import com.ciba.http.listener.HttpListener;

import java.io.File;
import java.util.Map;

public class DefaultExtFunction implements IExtFunction {
    /**
     * Created once per instance, and getADData hands back this same object every time, so anything
     * it has cached is shared by every caller of that method.
     */
    private IADData adData = new DeviceInfo();

    @Override
    public void uploadOpertionData(COperationData cOperationData) {

    }

    @Override
    public void uploadOpertionData(String type, String info) {

    }

    @Override
    public long getMachineId() {

        // The result comes straight from CommonClient's own ext function; nothing is cached here,
        // so each call repeats the lookup through CommonClient.getInstance().
        return CommonClient.getInstance().getExtFunction().getMachineId();
    }

    @Override
    public void getMachineId(OnGetMachineCallback cb) {

    }

    @Override
    public String file2Base64(File file) {
        return "";
    }

    @Override
    public String getCommonVersion() {
        return "";
    }

    @Override
    public String getMD5(String content) {
        return CommonClient.getInstance().getExtFunction().getMD5(content);
    }

    @Override
    public String getFileMd5(File file) {
        return "";
    }

    @Override
    public void post(String url, Map<String, String> map, HttpListener listener) {

    }

    @Override
    public void postJson(String url, long retry, String content, Map<String, String> map, boolean b, HttpListener listener) {

    }

    @Override
    public IADData getADData() {
        return adData;
    }

    @Override
    public void innerLog(String content) {

    }


    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public String getVAID() {
        return "";
    }

    @Override
    public String getUid() {
        return "";
    }

    /**
     * Both dateFormat overloads forward to CommonClient's ext function, string to millis here and
     * millis to string below, so parsing and formatting follow whatever rules that implementation
     * uses.
     */
    @Override
    public long dateFormat(String date) {
        return CommonClient.getInstance().getExtFunction().dateFormat(date);
    }

    @Override
    public String dateFormat(long time) {
        return CommonClient.getInstance().getExtFunction().dateFormat(time);
    }

    @Override
    public void motionEventRecord(String s, MotionEvent motionEvent) {

    }

    @Override
    public void motionOnDestroy() {

    }

    @Override
    public void postUid() {

    }

    /**
     * The key and class pass through unchanged to CommonClient's ext function, and putSp below
     * forwards to the same ext function.
     */
    @Override
    public <T> T getSp(String key, Class<T> cls) {
        return CommonClient.getInstance().getExtFunction().getSp(key,cls);
    }

    @Override
    public void putSp(String key, Object value) {
        CommonClient.getInstance().getExtFunction().putSp(key,value);
    }

    @Override
    public String md5(String str) {
        return CommonClient.getInstance().getExtFunction().md5(str);
    }
}
