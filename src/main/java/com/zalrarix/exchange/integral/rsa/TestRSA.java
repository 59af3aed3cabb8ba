/*
 * Standalone main that RSA-encrypts a fixed JSON sample's UTF-8 bytes with a hard-coded public key
 * through RSAUtils. It then turns the cipher bytes into a string with byte2String and prints that
 * string to standard output.
 */
package com.zalrarix.exchange.integral.rsa;

import java.io.UnsupportedEncodingException;

/**
 * 测试工具类
 */
public class TestRSA {

    public static void main(String[] args) throws UnsupportedEncodingException, Exception {
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgox3K0bsJkpiEEnDmhTFAnMtKBuC12j5rgHGbqxpN1vRppyS4jr8+LwyU2yAqJ0odmo51P+UFxLPAG2K/8GOsOJzQsxpf24J22/CwSBJ6iSm1WF4QcsvE71nC2LCp0crVlj9DGwubQ6Z5B/FbjK+Wmp+jwgjoGTsK0aHJ7QzK1QIDAQAB";
        //公钥加密
        byte[] buff = RSAUtils.encryptByPublicKey("{\"appid\": \"merchantApp\",\"imei\":\"ffffffff-b4e1-611a-0000-000069930570\",\"timestamp\": 1524466620000}".getBytes("UTF-8"), publicKey);
        String res = RSAUtils.byte2String(buff);
        System.out.println(res);

    }
}
