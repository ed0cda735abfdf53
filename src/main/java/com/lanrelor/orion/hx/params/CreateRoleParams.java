/*
 * Create-role event fields, with the role id and name fixed at construction.
 */
package com.lanrelor.orion.hx.params;

/**
 * 创建角色事件：角色ID和角色名
 */
public class CreateRoleParams extends FieldParams {

	public CreateRoleParams(String roleId, String roleName) {
		putField("roleId", roleId);
		putField("roleName", roleName);
	}
}
