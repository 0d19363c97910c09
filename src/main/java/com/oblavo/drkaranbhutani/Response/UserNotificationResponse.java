package com.oblavo.drkaranbhutani.Response;

/**
 * Gson model of the patient and appointment that a user id, date and time slot name: the same
 * fields as UserInfoResponse.
 */
public class UserNotificationResponse extends UserInfoResponse {
}
