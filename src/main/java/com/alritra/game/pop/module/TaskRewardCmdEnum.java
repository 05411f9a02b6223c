/*
 * One-constant enum whose toString returns its stored text "GetReward" rather than the constant
 * name.
 */
package com.alritra.game.pop.module;

// 任务列表命令枚举
public enum TaskRewardCmdEnum {
    GET_REWARD("GetReward");

    String name;

    TaskRewardCmdEnum(String n) {
        name = n;
    }

    public String toString() {
        return name;
    }
}
