package app.startup2;

/**
 * State of the registration (user details) update: {@link UpdateUserRequest},
 * {@link RegistrationSuccessState} or {@link ErrorResult}.
 */
public abstract class RegistrationState {
}
