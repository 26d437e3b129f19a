/*
 * Subclasses the push library's JCommonService unchanged; all behaviour is inherited.
 */
package com.ixrenia.bepay.jpush;

import cn.jpush.android.service.JCommonService;

public class UserService extends JCommonService {
}
