/*
 * Extends JPush's JCommonService without any members, keeping only inherited behaviour.
 */
package com.pingan.smartcity.iyixing.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
	
}
