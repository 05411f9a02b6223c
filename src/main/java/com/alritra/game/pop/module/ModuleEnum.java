/*
 * One-constant enum whose toString returns its stored text "TaskReward" rather than the constant
 * name.
 */
package com.alritra.game.pop.module;

// js与java交互的模块，用来区分回调方法类型
public enum ModuleEnum {
    TASK_REWARD("TaskReward");

    String name;

    ModuleEnum(String n) {
        name = n;
    }

    public String toString() {
        return name;
    }
}
