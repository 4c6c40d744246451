// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// the parameters of a check, filled from its bundle.
package com.alibaba.security.biometrics.service.model.params;

public class ALBiometricsParams {
    public int actionCount = 3;
    public BiometricsConfig biometricsConfig;
}
