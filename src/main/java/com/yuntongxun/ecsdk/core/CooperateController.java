/*
 * Implements ECCooperateManager and only keeps the cooperation service given at construction; the
 * class declares no other methods.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECCooperateManager;
import com.yuntongxun.ecsdk.core.service.ICooperateService;

/**
 * The cooperation manager that ECDevice.getCooperateManager hands out, over the cooperation
 * service.
 */
public class CooperateController implements ECCooperateManager {
    private final ICooperateService service;

    public CooperateController(ICooperateService service) {
        this.service = service;
    }
}
