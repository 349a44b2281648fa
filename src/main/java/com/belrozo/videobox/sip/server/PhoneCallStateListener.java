/*
 * Listens to the device's telephony call state and maps it onto the manager. Off-hook calls an
 * instance method, and idle calls a static handler with the manager passed in.
 */
package com.belrozo.videobox.sip.server;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Forwards system phone-call state changes to the manager. Ringing and any other
 * non-idle, non-off-hook state are ignored.
 */
final class PhoneCallStateListener
  extends PhoneStateListener
{
  final SipCallServiceManager manager;
  
  PhoneCallStateListener(SipCallServiceManager paramSipCallServiceManager)
  {
    this.manager = paramSipCallServiceManager;
  }
  
  @Override
  public final void onCallStateChanged(int paramInt, String paramString)
  {
    // The superclass call comes first and runs for every state, including the ignored ones.
    super.onCallStateChanged(paramInt, paramString);
    if (paramInt != TelephonyManager.CALL_STATE_IDLE)
    {
      if (paramInt == TelephonyManager.CALL_STATE_OFFHOOK) {
        this.manager.onPhoneCallOffhook();
      }
      return;
    }
    // Only the idle state reaches this call.
    SipCallServiceManager.onPhoneCallIdle(this.manager);
  }
  
  @Override
  public final void onDataConnectionStateChanged(int paramInt1, int paramInt2) {}
}
