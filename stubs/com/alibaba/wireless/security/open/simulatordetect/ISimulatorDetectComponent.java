// Stand-in for the security guard SDK's emulator check (com.alibaba.wireless.security.open.simulatordetect).
package com.alibaba.wireless.security.open.simulatordetect;

public interface ISimulatorDetectComponent {

    boolean isSimulator();
}
