package zion.internal;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class CryptoObjectHolder {
    /** Crypto object wrapping a cipher. */
    public final Cipher cipher;

    /** Crypto object wrapping a MAC. */
    public final Mac mac;

    /** Crypto object wrapping a signature. */
    public final Signature signature;

    public CryptoObjectHolder(Signature signature) {
        this.signature = signature;
        cipher = null;
        mac = null;
    }

    public CryptoObjectHolder(Cipher cipher) {
        this.cipher = cipher;
        signature = null;
        mac = null;
    }

    public CryptoObjectHolder(Mac mac) {
        this.mac = mac;
        cipher = null;
        signature = null;
    }
}
