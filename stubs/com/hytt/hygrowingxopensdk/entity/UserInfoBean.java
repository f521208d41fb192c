// Stand-in: HyGrowingX growth SDK (ad service).
package com.hytt.hygrowingxopensdk.entity;

public class UserInfoBean {
}
