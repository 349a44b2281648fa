// Local stand-in backend for the app: Cloud Code for the functions the app calls over REST, written from its callers.
const crypto = require('crypto');

const OTP_TTL_MS = 10 * 60 * 1000; // Authentication needs an OTP sent to the phone within this time
const master = { useMasterKey: true };

// The app sends its session in a "sessiontoken" header, which parse-server does not turn into request.user.
async function callerOf(request) {
  if (request.user) return request.user;
  const token = request.headers && request.headers.sessiontoken;
  if (!token) return undefined;
  const session = await new Parse.Query('_Session').equalTo('sessionToken', token)
    .greaterThan('expiresAt', new Date()).include('user').first(master);
  return session ? session.get('user') : undefined;
}

// {phone, packageName} -> "<4-digit OTP>"; the outbox row and the log line stand in for the SMS.
Parse.Cloud.define('SendOTPv2', async ({ params }) => {
  const phone = String(params.phone || '');
  if (!/^\+?\d{6,15}$/.test(phone)) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'Invalid phone number');
  const otp = String(crypto.randomInt(1000, 10000));
  const row = new Parse.Object('elearning_OtpOutbox', { phone, otp, packageName: String(params.packageName || '') });
  row.setACL(new Parse.ACL()); // readable with the master key only
  await row.save(null, master);
  console.log(`[SMS outbox] OTP for ${phone}: ${otp}`);
  return otp;
});

// {phone, installationid} -> [{sessionToken, objectId}]: a real session of the _User whose username is the phone.
Parse.Cloud.define('Authentication', async (request) => {
  const phone = String(request.params.phone || '');
  const user = await new Parse.Query(Parse.User).equalTo('username', phone).first(master);
  if (!user) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'User not found');
  const sent = await new Parse.Query('elearning_OtpOutbox').equalTo('phone', phone)
    .greaterThan('createdAt', new Date(Date.now() - OTP_TTL_MS)).first(master);
  if (!sent) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'No OTP was sent to this phone recently');
  const caller = await callerOf(request);
  if (caller && caller.id === user.id && request.headers.sessiontoken) {
    return [{ sessionToken: request.headers.sessiontoken, objectId: user.id }]; // already signed in: keep the session
  }
  const login = await Parse.CoreManager.getRESTController().request('POST', 'loginAs', { userId: user.id },
    { useMasterKey: true, installationId: request.params.installationid ? String(request.params.installationid) : undefined });
  return [{ sessionToken: login.sessionToken, objectId: user.id }];
});

// {condition: "match={...}&group={...}&project={...}", className} -> the aggregate rows.
Parse.Cloud.define('UniqueQuery', async (request) => {
  if (!(await callerOf(request))) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Invalid session token');
  const { condition, className } = request.params;
  if (typeof className !== 'string' || !className || className.startsWith('_')) {
    throw new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, 'This class cannot be queried');
  }
  let stages;
  try {
    stages = String(condition).split('&').map((part) => {
      const at = part.indexOf('=');
      return { ['$' + part.slice(0, at).trim()]: JSON.parse(part.slice(at + 1).replace(/'/g, '"')) };
    });
  } catch (e) {
    throw new Parse.Error(Parse.Error.INVALID_QUERY, 'Invalid condition');
  }
  const pipeline = [];
  const projections = [];
  for (const stage of stages) {
    const [name, body] = Object.entries(stage)[0];
    if (name === '$match') {
      // PostgreSQL keeps a pointer column as the plain objectId: match pointers by their id
      for (const k of Object.keys(body)) if (body[k] && body[k].__type === 'Pointer') body[k] = body[k].objectId;
    } else if (name === '$group' && 'objectId' in body) {
      body._id = body.objectId; // parse-server wants _id as the group key
      delete body.objectId;
    } else if (name === '$project') {
      projections.push(body); // the PostgreSQL adapter drops $group columns before a $project: apply it here
      continue;
    }
    pipeline.push(stage);
  }
  const rows = await new Parse.Query(className).aggregate(pipeline, master);
  return rows.map((row) => projections.reduce((r, p) => Object.fromEntries(Object.entries(r)
    .filter(([k]) => p[k] === 1 || p[k] === true || (k === 'objectId' && p[k] === undefined))), row));
});

// {meetingID, fullName} -> "<meeting URL>" of an interactive elearning_Videos row (by objectId or by its VideoUrl, the meeting id).
Parse.Cloud.define('JoinMeeting', async ({ params }) => {
  const id = String(params.meetingID || '');
  const video = await Parse.Query.or(new Parse.Query('elearning_Videos').equalTo('objectId', id),
    new Parse.Query('elearning_Videos').equalTo('VideoUrl', id)).equalTo('Type', 'Interactive').first(master);
  if (!id || !video || !video.get('MeetingHost')) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Meeting not found');
  const meeting = encodeURIComponent(video.get('VideoUrl') || video.id);
  return `${video.get('MeetingHost')}/${meeting}?name=${encodeURIComponent(String(params.fullName || ''))}`;
});

// {playurl} -> [{quality, width, height, link}] of a hosted video's stored formats.
Parse.Cloud.define('ws_getVimInfo', async ({ params }) => {
  const rows = await new Parse.Query('elearning_VideoFiles').equalTo('VideoKey', String(params.playurl || ''))
    .ascending('Height').find(master);
  if (!rows.length) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Video not found');
  return rows.map((r) => ({ quality: r.get('Quality'), width: r.get('Width'), height: r.get('Height'), link: r.get('Link') }));
});

// The PostgreSQL adapter leaves a null out of an $in list but numbers the values by their place in
// the list, so each value after a null lands on the wrong placeholder: the video lists' Type in
// ["Video","Hlss3",null,"Vim",...] lost "Vim". Moved last, a null shifts nothing.
Parse.Cloud.beforeFind('elearning_Videos', ({ query }) => {
  const type = query._where.Type;
  if (type && Array.isArray(type.$in)) type.$in.sort((a, b) => (a === null) - (b === null));
});

// A second customer row for a mobile number of the same app is refused with the text the app compares (cmp_user_already_exist).
Parse.Cloud.beforeSave('elearning_Customer', async ({ object, original }) => {
  if (original || !object.get('Mob_no')) return;
  const dup = await new Parse.Query('elearning_Customer').equalTo('Mob_no', object.get('Mob_no'))
    .equalTo('AppId', object.get('AppId')).first(master);
  if (dup) throw new Parse.Error(Parse.Error.DUPLICATE_VALUE, 'Customer already exists');
});
