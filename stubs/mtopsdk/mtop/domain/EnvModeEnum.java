// Stand-in for mtopsdk's EnvModeEnum (mtopsdk.mtop.domain): the gateway environment and its mode
// number (0 online, 1 pre-release, 2 test, 3 sandbox).
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE(0),
    PREPARE(1),
    TEST(2),
    TEST_SANDBOX(3);

    private final int envMode;

    EnvModeEnum(int envMode) {
        this.envMode = envMode;
    }

    public int getEnvMode() {
        return envMode;
    }
}
