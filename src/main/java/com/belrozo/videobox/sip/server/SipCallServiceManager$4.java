package com.belrozo.videobox.sip.server;

import android.telephony.PhoneStateListener;

/**
 * Forwards system phone-call state changes to the manager. Ringing (state 1) and any other
 * non-idle, non-off-hook state are ignored.
 */
final class SipCallServiceManager$4
  extends PhoneStateListener
{
  final SipCallServiceManager manager;
  
  SipCallServiceManager$4(SipCallServiceManager paramSipCallServiceManager)
  {
    this.manager = paramSipCallServiceManager;
  }
  
  @Override
  public final void onCallStateChanged(int paramInt, String paramString)
  {
    super.onCallStateChanged(paramInt, paramString);
    // 0 = CALL_STATE_IDLE, 2 = CALL_STATE_OFFHOOK
    if (paramInt != 0)
    {
      if (paramInt == 2) {
        this.manager.onPhoneCallOffhook();
      }
      return;
    }
    // Only the idle state reaches this call.
    SipCallServiceManager.access$137700(this.manager);
  }
  
  @Override
  public final void onDataConnectionStateChanged(int paramInt1, int paramInt2) {}
}
