package zalverio.library.core;

/**
 * The machine id of the library's IExtFunction, as text.
 */
public class MachineInfo {

    private static final MachineInfo instance = new MachineInfo();

    public static MachineInfo getInstance() {
        return instance;
    }

    public String getMachine() {
        return String.valueOf(ExtFunctionHolder.getInstance().getExtFunction().getMachineId());
    }
}
