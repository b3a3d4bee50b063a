package com.yuntongxun.ecsdk;

/**
 * VoIP 描述
 */
public class VoipDescriptor {

}
