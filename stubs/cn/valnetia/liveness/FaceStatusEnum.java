// Stand-in for the face liveness SDK (cn.valnetia.liveness): how a liveness capture ended.
package cn.valnetia.liveness;

public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
