/*
 * Makes one DefaultExtFunction lazily and hands that same object to every caller, MachineInfo
 * included.
 */
package zalverio.library.core;

import zalverio.library.device.DefaultExtFunction;

import com.ciba.common.iinterface.IExtFunction;

/**
 * Holds the library's own IExtFunction, made on first use.
 */
public class ExtFunctionHolder {

    private static final ExtFunctionHolder instance = new ExtFunctionHolder();

    private IExtFunction extFunction;

    public static ExtFunctionHolder getInstance() {
        return instance;
    }

    /**
     * The method is synchronized, so two threads calling at once still make only one
     * DefaultExtFunction and both get it.
     */
    public synchronized IExtFunction getExtFunction() {
        if (extFunction == null) {
            extFunction = new DefaultExtFunction();
        }
        return extFunction;
    }
}
