/* 各网页页面共用。App 把 config.properties 里的服务器地址作为查询参数接在页面地址后面：
   rootRUL（接口根地址）、protectRUL（防护信息根地址）、protectCode（防护信息的地区编码）。 */
var params = new URLSearchParams(location.search);
var root = params.get('rootRUL') || '';

function esc(s) {
  return String(s).replace(/[&<>"]/g, function (c) {
    return {'&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;'}[c];
  });
}

/* 取 url 的 JSON 回复，由 show 生成 HTML 放进 id 为 box 的元素；show 返回空串表示没有数据。 */
function load(box, url, show) {
  var el = document.getElementById(box);
  el.innerHTML = '<p class="tip">正在加载…</p>';
  fetch(url).then(function (r) {
    return r.json();
  }).then(function (reply) {
    el.innerHTML = show(reply) || '<p class="tip">暂无数据</p>';
  }).catch(function () {
    el.innerHTML = '<p class="tip">无法连接服务器，请稍后再试</p>';
  });
}

/* 一张表：head 是表头，rows 是各行的单元格。 */
function table(head, rows) {
  var html = '<table><tr><th>' + head.map(esc).join('</th><th>') + '</th></tr>';
  rows.forEach(function (row) {
    html += '<tr><td>' + row.map(esc).join('</td><td>') + '</td></tr>';
  });
  return html + '</table>';
}
