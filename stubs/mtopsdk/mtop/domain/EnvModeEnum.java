// Stand-in for mtopsdk's EnvModeEnum (mtopsdk.mtop.domain): the gateway environment.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST,
    TEST_SANDBOX
}
