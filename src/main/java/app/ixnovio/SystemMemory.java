/*
 * Reads total physical memory through the com.sun.management bean and rounds down to whole GiB, so
 * 17,000,000,000 bytes gives 15.
 */
package app.ixnovio;

import java.lang.management.ManagementFactory;

import com.sun.management.OperatingSystemMXBean;

public class SystemMemory {
    // The installed memory in whole GB.
    public static long getTotalMemoryGb(Object[] args) {
        // The cast needs a JVM whose bean implements the com.sun.management interface.
        OperatingSystemMXBean system = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        return system.getTotalMemorySize() / (1024L * 1024L * 1024L);
    }
}
