/*
 * Value object that names a periodic task and records two nullable timestamps for it: when it last
 * ran and a forced update time. equals, hashCode and toString all use the name and both
 * timestamps.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class PeriodicTaskExecutionTime {
    /**
     * Both timestamps are mutable, so changing one after the object is stored in a hash-based
     * collection changes its hash and can leave it unreachable there.
     */
    public Long forcedUpdateTime;
    public Long lastExecutionTime;
    public final String taskName;

    public PeriodicTaskExecutionTime(String taskName, Long lastExecutionTime, Long forcedUpdateTime) {
        // The name must be non-null; hashCode dereferences it without a check.
        Intrinsics.checkNotNullParameter(taskName, "taskName");
        this.taskName = taskName;
        this.lastExecutionTime = lastExecutionTime;
        this.forcedUpdateTime = forcedUpdateTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PeriodicTaskExecutionTime)) {
            return false;
        }
        PeriodicTaskExecutionTime periodicTaskExecutionTime = (PeriodicTaskExecutionTime) obj;
        if (!Intrinsics.areEqual(this.taskName, periodicTaskExecutionTime.taskName) || !Intrinsics.areEqual(this.lastExecutionTime, periodicTaskExecutionTime.lastExecutionTime) || !Intrinsics.areEqual(this.forcedUpdateTime, periodicTaskExecutionTime.forcedUpdateTime)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.taskName.hashCode() * 31;
        Long lastExecution = this.lastExecutionTime;
        int forcedHash = 0;
        // A null timestamp adds 0. With taskName hash 5, last null and forced hash 7:
        // (5*31+0)*31+7 = 4812.
        int result = (hashCode + (lastExecution == null ? 0 : lastExecution.hashCode())) * 31;
        Long forcedUpdate = this.forcedUpdateTime;
        if (forcedUpdate != null) {
            forcedHash = forcedUpdate.hashCode();
        }
        return result + forcedHash;
    }

    @Override
    public final String toString() {
        String name = this.taskName;
        Long lastExecution = this.lastExecutionTime;
        Long forcedUpdate = this.forcedUpdateTime;
        StringBuilder sb = new StringBuilder("PeriodicTaskExecutionTime(taskName=");
        sb.append(name);
        sb.append(", lastExecutionTime=");
        sb.append(lastExecution);
        sb.append(", forcedUpdateTime=");
        sb.append(forcedUpdate);
        sb.append(")");
        return sb.toString();
    }
}
