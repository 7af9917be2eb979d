// Stand-in for the Baidu face liveness SDK's LivenessTypeEnum (com.baidu.idl.face.platform): the
// actions a person is asked to do.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth
}
