package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA (OAID) SDK's callback (served by no registry reached here). */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
