// Local stand-in backend for the app: Parse Server (+ Cloud Code in cloud/main.js) and the video-info route, on 127.0.0.1.
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const Parse = require('parse/node');

const host = '127.0.0.1';
const port = Number(process.env.PARSE_PORT || 1337);
const options = {
  appId: process.env.PARSE_APP_ID || 'elearningNSG',
  masterKey: process.env.PARSE_MASTER_KEY || 'elearningNSGMaster',
  // no clientKey: the app's REST calls carry only X-Parse-Application-Id
  databaseURI: process.env.PARSE_DATABASE_URI || `postgres://postgres@127.0.0.1:${process.env.PGPORT || 54329}/parse`,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  serverURL: `http://${host}:${port}/parse`,
  allowClientClassCreation: true, // the app saves to new classes from the client
  enforcePrivateUsers: false,
  allowCustomObjectId: true, // the seed fixes ids, e.g. elearning_BuildConfig RrudooAGmZ
  logLevel: process.env.PARSE_LOG_LEVEL || 'warn',
};

// GET /video/GetVideoInfo?videoId=<id> -> {"data":[{"items":[{url: play}, {url: sd}, {url: hd}]}]}
async function getVideoInfo(req, res) {
  const rows = await new Parse.Query('elearning_VideoFiles')
    .equalTo('VideoKey', String(req.query.videoId || ''))
    .containedIn('Quality', ['play', 'sd', 'hd'])
    .find({ useMasterKey: true });
  const url = (q) => rows.find((r) => r.get('Quality') === q)?.get('Link');
  const items = ['play', 'sd', 'hd'].map(url).filter(Boolean).map((u) => ({ url: u }));
  if (!items.length) return res.status(404).json({ error: 'video not found' });
  res.json({ data: [{ items }] });
}

(async () => {
  const server = new ParseServer(options);
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.get('/video/GetVideoInfo', (req, res, next) => getVideoInfo(req, res).catch(next));
  app.listen(port, host, () => console.log(`parse-server ready on ${options.serverURL}`));
})().catch((e) => { console.error(e); process.exit(1); });
