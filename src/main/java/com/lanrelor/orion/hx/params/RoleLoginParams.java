/*
 * Role-login event fields, with the same keys as CreateRoleParams.
 */
package com.lanrelor.orion.hx.params;

/**
 * 角色登录事件：角色ID和角色名
 */
public class RoleLoginParams extends FieldParams {

	public RoleLoginParams(String roleId, String roleName) {
		putField("roleId", roleId);
		putField("roleName", roleName);
	}
}
