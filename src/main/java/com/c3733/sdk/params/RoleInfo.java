package com.c3733.sdk.params;

/**
 * The game's role, handed to GameSDK.submitRoleInfo. The core only checks that a player is
 * logged in; it reads no role field.
 */
public final class RoleInfo {
}
