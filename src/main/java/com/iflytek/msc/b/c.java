/*
 * Runs a speech-recognition session as a state machine, advanced one step per call to a(). In init
 * it connects; in start it creates m and moves to recording; in recording it feeds queued audio
 * chunks to l; in stoprecord it drains what is left; in waitresult it polls l until results end.
 * Audio arrives through a(byte[], int), which copies each chunk into queue r, and b(boolean) moves
 * each chunk from r to s as l processes it. Results reach the listener set by a(String, String,
 * String, g), through n() for grammar sessions or a(boolean) otherwise. Both call d() when results
 * end, and b() then closes the session.
 */
package com.iflytek.msc.b;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.msc.a.h;
import com.iflytek.msc.a.i;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.g;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class c extends com.iflytek.msc.c.c implements com.iflytek.a.b.a
{
  /**
   * These are static, so each session end in b() overwrites them for all instances with the
   * "upflow" and "downflow" values read from l.
   */
  public static int n = 0;
  public static int o = 0;

  /**
   * Every callback below checks this listener for null before calling it.
   */
  protected volatile g i_3 = null;
  /**
   * Set from elapsedRealtime when recording starts in a_(); p() measures elapsed time from this
   * value against the timeout a_3.
   */
  protected long j = 0L;
  protected boolean k = true;
  protected b l = new b();
  protected com.iflytek.a.b m = null;
  protected String p = null;
  protected String q = null;
  /**
   * r holds chunks not yet processed and s holds chunks already processed. The second constructor
   * takes r from the caller, so audio can be queued there in advance.
   */
  protected ConcurrentLinkedQueue<byte[]> r = null;
  protected ConcurrentLinkedQueue<byte[]> s = null;

  public c(Context context)
  {
    super(context);
    this.r = new ConcurrentLinkedQueue();
    this.s = new ConcurrentLinkedQueue();
  }

  public c(ConcurrentLinkedQueue<byte[]> queue, Context context) {
    super(context);

    this.s = new ConcurrentLinkedQueue();
    this.r = queue;
  }

  /**
   * Grammar sessions go through n(), which always ends the session. Other sessions go through
   * a(boolean), which ends the session only once a result counts as final.
   */
  private void deliverResult(boolean end)
    throws SpeechError, UnsupportedEncodingException
  {
    this.f = SystemClock.elapsedRealtime();

    if (usesGrammar())
      n();
    else
      a(end);
  }

  private void checkResult() throws SpeechError, UnsupportedEncodingException
  {
    // Any other state means there is nothing to deliver yet, so the calling step just repeats.
    b.a state = this.l.h();
    switch (state) {
    case hasResult:
      deliverResult(false);
      break;
    case resultOver:
      deliverResult(true);
      break;
    default:
      break;
    }
  }

  private boolean usesGrammar() {
    // Grammar mode applies when a grammar id was given or when f() reports "grt".
    return (!TextUtils.isEmpty(this.q)) || (f().c("grt"));
  }

  private void releaseRecorder() {
    if (this.m != null) {
      this.m.a();
      this.m = null;
    }
  }

  // runs one step of the session for its current state
  @Override
  protected void a()
    throws Exception
  {
    // Each state method either moves to a new state with a(state) or leaves the state unchanged,
    // so that the same step runs again; super.a() runs after every step.
    if (this.e_2 == com.iflytek.msc.c.c.a.init)
      o();
    else if (this.e_2 == com.iflytek.msc.c.c.a.start)
      a_();
    else if (this.e_2 == com.iflytek.msc.c.c.a.recording)
      p();
    else if (this.e_2 == com.iflytek.msc.c.c.a.stoprecord)
      b_();
    else if (this.e_2 == com.iflytek.msc.c.c.a.waitresult) {
      q();
    }
    super.a();
  }

  @Override
  public void a(SpeechError error)
  {
    this.h_2 = error;

    d();
  }

  public synchronized void a(String scene, String texts, String grammarId, g listener)
  {
    this.i_3 = listener;
    // With no scene and no grammar id, the scene falls back to "sms", which h() turns into a 30 s
    // timeout. Example: a(null, t, "g1", x) keeps the scene null and takes the 20 s path.
    if ((TextUtils.isEmpty(scene)) && (TextUtils.isEmpty(grammarId)))
      this.p = "sms";
    else {
      this.p = scene;
    }
    a(texts);
    this.q = grammarId;
    h.a("startListening called");
    g();
  }

  public void a(boolean isEnd)
    throws SpeechError, UnsupportedEncodingException
  {
    RecognizerResult item = new RecognizerResult();
    item.text = i.c(this.l.g(), "utf-8");
    i.a(item, this.l.g(), "utf-8");

    // The result counts as final at the end of results, when i.a is set, or when any semanteme was
    // parsed. A final result ends the session after it is delivered.
    boolean hasResult = (isEnd) || (i.a) || (item.semanteme.size() > 0);
    if ((this.i_3 != null) && (this.e_2 != com.iflytek.msc.c.c.a.exiting))
    {
      if (!this.b_2)
      {
        ArrayList list = new ArrayList();
        list.add(item);

        this.i_3.a(list, hasResult);
      } else {
        ArrayList list = m();

        this.i_3.a(list, hasResult);
      }
    }

    if (hasResult) {
      d();
    }
  }

  public void a(byte[] audio) {
    if ((audio != null) && (audio.length != 0))
      this.r.add(audio);
  }

  @Override
  public void a(byte[] buffer, int size)
  {
    // Only the first size bytes are copied, into a new array, so later writes into buffer cannot
    // alter the queued chunk. Zero-size reads and reads made while exiting are dropped.
    if ((size > 0) && (this.e_2 != com.iflytek.msc.c.c.a.exiting)) {
      byte[] audio = new byte[size];
      System.arraycopy(buffer, 0, audio, 0, size);
      a(audio);
    }
  }

  protected void a(byte[] audio, boolean doEpCheck)
    throws SpeechError
  {
    long startMillis = System.currentTimeMillis();

    this.l.a(audio, audio.length);

    if (doEpCheck) {
      if (this.l.d()) {
        h.a("VadCheck Time: Vad End Point");

        l();
      } else {
        int volume = this.l.e();
        b(audio, volume);
        h.a("VadCheck Time:" + (System.currentTimeMillis() - startMillis) + " Volume=" + volume);
      }
    }
  }

  void a_() throws SpeechError, IOException, InterruptedException {
    h.a("start  record");

    this.m = new com.iflytek.a.b(SpeechConfig.a(), SpeechConfig.b());
    // While exiting, m is still created but is not given this object.
    if (this.e_2 != com.iflytek.msc.c.c.a.exiting) {
      this.m.a(this);
    }
    this.j = SystemClock.elapsedRealtime();
    this.l.a(this.c_2, this.p, f(), this.q, this.k);

    if ((this.e_2 != com.iflytek.msc.c.c.a.exiting) && (this.i_3 != null)) {
      this.i_3.b();
    }
    a(com.iflytek.msc.c.c.a.recording);
  }

  @Override
  protected void b()
  {
    h.a("onSessionEnd");

    releaseRecorder();

    // The counters are read from l before the closing status message is passed to it.
    n = this.l.b("upflow");
    o = this.l.b("downflow");

    // A cancel takes precedence over an error; success is reported only when neither applies.
    if (this.d)
      this.l.a("user abort");
    else if (this.h_2 != null)
      this.l.a("error" + this.h_2.getErrorCode());
    else {
      this.l.a("success");
    }
    super.b();
    if (this.i_3 != null)
      if (this.d) {
        h.a("RecognizerListener#onCancel");

        this.i_3.c();
      } else {
        h.a("RecognizerListener#onEnd");
        this.i_3.a(this.h_2);
      }
  }

  public void b(byte[] audio, int volume)
  {
    if ((this.i_3 != null) && (this.e_2 != com.iflytek.msc.c.c.a.exiting))
      this.i_3.a(volume);
  }

  public boolean b(boolean doEpCheck)
    throws SpeechError
  {
    // An empty queue returns false. p() then sleeps 20 ms, and b_() marks the end of audio with
    // l.c() and moves to waitresult.
    if (this.r.size() == 0) {
      return false;
    }

    byte[] audio = this.r.poll();
    this.s.add(audio);
    a(audio, doEpCheck);
    return true;
  }

  void b_()
    throws SpeechError, IOException, InterruptedException
  {
    releaseRecorder();
    // This step runs once per cycle and processes one leftover chunk each time. l.c() is called
    // only after r is empty.
    if (!b(true)) {
      this.l.c();
      a(com.iflytek.msc.c.c.a.waitresult);
    }
  }

  @Override
  public void c()
  {
    if (this.m != null) {
      this.m.a();
    }
    super.c();
  }

  // the "sms" scene defaults to a 30 s timeout, others to 20 s; "speech_timeout" overrides it
  @Override
  protected void h() {
    // Example: scene "sms_x" contains "sms", so k becomes true and the timeout 30000 ms; scene
    // "poi" gives false and 20000 ms. A "speech_timeout" value in f() then replaces either
    // timeout.
    this.k = true;
    if (TextUtils.isEmpty(this.p)) {
      this.k = false;
      this.a_3 = 20000;
    }
    else if (this.p.contains("sms"))
    {
      this.k = true;
      this.a_3 = 30000;
    } else {
      this.k = false;
      this.a_3 = 20000;
    }

    this.a_3 = f().a("speech_timeout", this.a_3);
    h.a("mSpeechTimeOut=" + this.a_3);

    super.h();
  }

  public ConcurrentLinkedQueue<byte[]> j() {
    byte[] audio;
    // Drains the unprocessed chunks into s after the processed ones, so s holds all audio in
    // arrival order.
    while ((audio = this.r.poll()) != null) {
      this.s.add(audio);
    }
    return this.s;
  }

  public synchronized boolean k()
  {
    boolean isOk;
    // Stopping is allowed only from recording; b_() then drains the rest of the audio on later
    // steps.
    if (this.e_2 != com.iflytek.msc.c.c.a.recording) {
      h.a("endRecognize fail  status is :" + this.e_2);
      isOk = false;
    } else {
      if (this.m != null) {
        this.m.a();
      }
      a(com.iflytek.msc.c.c.a.stoprecord);
      isOk = true;
    }

    return isOk;
  }

  public void l() {
    // Both the end-point check and the timeout in p() come here. The recording-state guard means
    // only the first call stops recording and calls the listener's a().
    if (com.iflytek.msc.c.c.a.recording == this.e_2) {
      k();
      if (this.i_3 != null)
        this.i_3.a();
    }
  }

  public ArrayList<RecognizerResult> m()
  {
    ArrayList list = new ArrayList();
    try {
      RecognizerResult item = new RecognizerResult();

      // A null result from l gives an empty list.
      if (this.l.g() != null) {
        item.text = new String(this.l.g(), "utf-8");
        list.add(item);
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return list;
  }

  public void n() throws SpeechError, UnsupportedEncodingException
  {
    if ((this.i_3 != null) && (this.e_2 != com.iflytek.msc.c.c.a.exiting)) {
      if (!this.b_2) {
        ArrayList listSemantic = null;
        // The check on com.iflytek.b.c.a(f()) chooses between i.a and i.b to parse the result. d()
        // runs afterwards even when there is no listener.
        if (!com.iflytek.b.c.a(f()))
          listSemantic = i.a(this.l.g(), "utf-8");
        else {
          listSemantic = i.b(this.l.g(), "utf-8");
        }
        this.i_3.a(listSemantic, true);
      } else {
        ArrayList list = m();
        this.i_3.a(list, true);
      }
    }

    d();
  }

  void o()
    throws SpeechError, IOException
  {
    h.a("start connecting");

    if (!com.iflytek.b.c.a(f()))
    {
      com.iflytek.msc.a.c.a(this.c_2);
    }

    b.a(this.c_2, com.iflytek.speech.b.d().getInitParam());

    a(com.iflytek.msc.c.c.a.start);
  }

  void p()
    throws SpeechError, IOException, InterruptedException
  {
    // One chunk is handled per step, and results are checked only when l.f() reports true.
    // Example: with a_3 at 20000 and recording started 20001 ms ago, l() stops recording.
    if (b(true)) {
      if (this.l.f()) {
        checkResult();
      }
    }
    else Thread.sleep(20L);

    if (SystemClock.elapsedRealtime() - this.j > this.a_3)
      l();
  }

  void q()
    throws SpeechError, InterruptedException, UnsupportedEncodingException
  {
    releaseRecorder();

    checkResult();
    // The 100 ms pause applies only while checkResult() has not moved the session out of
    // waitresult.
    if (this.e_2 == com.iflytek.msc.c.c.a.waitresult)
      Thread.sleep(100L);
    a(this.f, this.g);
  }
}
