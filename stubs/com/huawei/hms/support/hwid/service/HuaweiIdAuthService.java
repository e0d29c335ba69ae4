// Stand-in for HUAWEI ID's HuaweiIdAuthService: gives the sign-in screen Intent and signs out.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

public interface HuaweiIdAuthService {
    Intent getSignInIntent();

    Task<Void> signOut();
}
