// Stand-in for the com.ciba common library: a type only.
package com.ciba.common.model;

public class COperationData {
}
