package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA (OAID) SDK's identifier holder (served by no registry reached here). */
public interface IdSupplier {
    String getOAID();
}
