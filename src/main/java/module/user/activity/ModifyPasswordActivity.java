package module.user.activity;

/**
 * 修改密码: the shop has no password-change call, so the password is set anew through a code sent
 * to the phone or a mail, as on the find-password screen.
 */
public class ModifyPasswordActivity extends UserFindPasswordActivity {
}
