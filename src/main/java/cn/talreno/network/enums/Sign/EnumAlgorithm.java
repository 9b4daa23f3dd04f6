/*
 * Names two signature algorithms, each holding the lowercase string that value() returns, such as
 * "hmac-sha256" for hmacSha256.
 */
package cn.talreno.network.enums.Sign;

/**
 *描述：算法验证
 */
public enum EnumAlgorithm{
    hmacSha256("hmac-sha256"),
    rsa("rsa");
    String value;
    EnumAlgorithm(String value){
        this.value=value;
    }
    public String value(){
        return value;
    }
}
