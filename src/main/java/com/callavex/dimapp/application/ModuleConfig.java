/*
 * Pairs each module type with a fully qualified class name kept as a plain string, returned by
 * getType. MODULESLIST is an empty array.
 */
package com.callavex.dimapp.application;

public class ModuleConfig {

    public static final String[] MODULESLIST = {};

    public enum ModuleType {
        FUNC_PUSH_APP("com.callavex.func_push.module.PushApp"),

        FUNC_USER_APP("com.callavex.func_user.module.UserApp"),

        BUSI_CLAIM_APP("com.callavex.busi_claim.module.BusiClaimApp"),

        BUSI_POLICY_APP("com.callavex.busi_policy.module.BusiPolicyApp"),

        BUSI_REPORT_APP("com.callavex.busi_report.module.ReportApp"),
        BUSI_MINE_APP("com.callavex.busi_mine.module.MineApp"),
        ;

        ModuleType(String classType) {
            this.type = classType;
        }

        /**
         * Set once by the constructor from the enum constant's argument and returned unchanged.
         */
        private final String type;

        public String getType() {
            return type;
        }

    }
}
