package zalverio.library.config;

import com.ciba.common.model.DgCo;

/**
 * What the app sets for ads: its data-gathering choice and the ids its OAID provider gives.
 */
public class AdmAdConfig {

    private static final AdmAdConfig instance = new AdmAdConfig();

    private DgCo dgCo;
    private String oaid;
    private String vaid;

    public static AdmAdConfig getInstance() {
        return instance;
    }

    public DgCo getDgCo() {
        return dgCo;
    }

    public void setDgCo(DgCo dgCo) {
        this.dgCo = dgCo;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
