package com.alibaba.wireless.core;

/**
 * The server environments; ServiceConfig carries the chosen one's mode under "env_mode".
 */
public enum EnvEnum {
    ONLINE("online"),
    PREPARE("prepare"),
    TEST("test"),
    TEST_SANDBOX("test_sandbox");

    private final String envMode;

    EnvEnum(String envMode) {
        this.envMode = envMode;
    }

    public String getEnvMode() {
        return envMode;
    }
}
