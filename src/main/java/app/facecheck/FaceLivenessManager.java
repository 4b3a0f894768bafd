/*
 * Lazily created singleton around FaceSDKManager. init must run once with a context before any
 * check. startLiveness reapplies the detection settings and launches LCFaceLivenessActivity for a
 * result on the given fragment. isBusy throttles repeated taps.
 */
package app.facecheck;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import cn.valnetia.liveness.FaceConfig;
import cn.valnetia.liveness.FaceSDKManager;
import cn.valnetia.liveness.LivenessTypeEnum;

import com.pingan.smartcity.iyixing.activities.facecheck.LCFaceLivenessActivity;

import java.util.ArrayList;
import java.util.List;

public class FaceLivenessManager {

	public static FaceLivenessManager instance;
	/**
	 * Starts at creation time, so a tap within 500ms of the first getInstance call already counts
	 * as busy.
	 */
	public long lastClickTime = System.currentTimeMillis();

	public static FaceLivenessManager getInstance() {
		if (instance == null) {
			instance = new FaceLivenessManager();
		}
		return instance;
	}

	public void init(Context context) {
		FaceSDKManager.getInstance().initialize(context, "YOUR_FACE_LICENSE_ID", "idl-license.face-android");

	}

	/**
	 * 为了活体动作每次的随机性，需要每次跳转活体检测页面之前需要调用
	 */
	public final void applyFaceConfig() {
		FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
		// livenessTypes is static and shared, so it is cleared before adding; otherwise repeated
		// calls would pile up duplicate actions.
		livenessTypes.clear();
		livenessTypes.add(LivenessTypeEnum.HeadLeftOrRight);  //活体动作
		config.setLivenessTypeList(livenessTypes);
		config.setLivenessRandom(true);   //设置活体动作是否随机
		config.setBlurnessValue(0.5f);   //设置可接受的模糊度阈值
		config.setBrightnessValue(40);   //设置可接受的亮度阈值
		config.setCropFaceValue(400);  //设置截取人脸图片的大小
		config.setHeadPitchValue(10);  //设置俯仰角度的阈值
		config.setHeadRollValue(10);    //设置翻滚角度的阈值
		config.setHeadYawValue(10);    //设置偏航角度的阈值
		config.setMinFaceSize(200);   //设置人脸的最小阈值
		config.setNotFaceValue(0.6f);    //设置非人脸的阈值
		config.setOcclusionValue(0.5f);   //设置图像遮挡的阈值
		config.setCheckFaceQuality(true); //设置开启质量检测功能
		config.setFaceDecodeNumberOfThreads(2);   //设置多线程人脸解码的线程数
		FaceSDKManager.getInstance().setFaceConfig(config);        //把人脸识别参数设置到SDK中
	}

	public static final List<LivenessTypeEnum> livenessTypes = new ArrayList<>();

	/**
	 * The result comes back to the fragment's onActivityResult with the given requestCode.
	 */
	public void startLiveness(Fragment fragment, int requestCode) {
		applyFaceConfig();
		Intent intent = new Intent(fragment.getActivity(), LCFaceLivenessActivity.class);
		fragment.startActivityForResult(intent, requestCode);// 发起活体检测请求
	}

	//是否快速重复点击
	public boolean isBusy() {
		long curTime = System.currentTimeMillis();
		// For example, with the last accepted tap at 1000, a tap at 1300 is busy and leaves the
		// timestamp unchanged. A tap at 1600 is 600ms later, so it is accepted and moves the
		// timestamp to 1600.
		boolean isClick = curTime - lastClickTime < 500;
		if (!isClick) {
			lastClickTime = System.currentTimeMillis();
		}
		return isClick;
	}
}
