// Stand-in for the com.ciba common library: a type only.
package com.ciba.common.iinterface;

public interface OnGetMachineCallback {
}
