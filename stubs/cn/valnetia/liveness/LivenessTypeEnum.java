// Stand-in for the face liveness SDK (cn.valnetia.liveness): the head/face actions a liveness check asks for.
package cn.valnetia.liveness;

public enum LivenessTypeEnum {
    HeadLeftOrRight
}
