# Input device configuration for the Tormeren air mouse (virtual pointer device).
touch.deviceType = pointer
cursor.mode = pointer
